/*
 * Builds a long, screen-centred toast whose view is inflated from a caller-given layout, with the
 * message placed in that layout's toast_msg TextView. Construct it first, then call show(). show()
 * first offers the call to the static $surgeonFlag hook under id "1" and only falls back to
 * Toast.show() when the hook does not take it.
 */
package app.util.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public final class CenterToast {
    private static transient ISurgeon $surgeonFlag;
    public Toast toast;

    /**
     * layoutId must contain a TextView with id toast_msg, or findViewById returns null and setText
     * throws.
     */
    public CenterToast(Context act,int layoutId, String content){
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        //LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化
        View view = inflater.inflate(layoutId, null);
        //把布局文件实例化为一个View
        TextView tv = view.findViewById(R.id.toast_msg);
        //在代码中修改布局中的TextView
        tv.setText(content);
        //实例化Toast
        if(null == toast) {
            toast = new Toast(act);
        }
        //设置Toast所显示的View
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
    }

    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        //显示Toast
        toast.show();
    }
}
