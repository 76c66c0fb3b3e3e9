/*
 * Shows a help popup when a dynamic-UI event fires. The first event parameter is taken as an image
 * URL; when it is non-empty, a new board with a fixed title, close text and that image is wrapped
 * in a PopUpView, attached to the hosting activity and shown.
 */
package com.alibaba.wireless.detail_dx.dxui.checkauth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class CheckAuthPopupEventHandler extends AbsDinamicEventHandler {

    private CheckAuthPopUpBoard board;
    private PopUpView popUp;
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        // The argument o must be a list of strings with at least one entry, or the cast or get(0)
        // throws.
        List<String> params = (List<String>)o;
        String checkAuthHelpUrl = params.get(0);
        if(!TextUtils.isEmpty(checkAuthHelpUrl)){
            Activity activity = getActivity(view);
            board = new CheckAuthPopUpBoard(activity);
            popUp = new PopUpView(activity);
            // A final local is needed for the anonymous listener, since the fields are replaced on
            // the next event.
            final PopUpView thisPopUp = popUp;
            board.setTitle("产品防伪说明");
            board.setButtonText("关闭");
            // Each event builds a new board and popup. The close button hides the popup built with
            // its board.
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thisPopUp.unShow();
                }
            });
            board.setImageContent(checkAuthHelpUrl);
            popUp.addContentView(board);
            popUp.addToActivity(activity);
            popUp.show();
        }
    }

    public static Activity getActivity(View view){
        // Climbs one parent per pass until the current view's parent has the android.R.id.content
        // id, then casts that container's context to Activity. The view must be attached somewhere
        // below the content frame.
        ViewGroup decorView = (ViewGroup)view.getParent();
        while(view != null && decorView.getId() != android.R.id.content){
            view = (View)view.getParent();
            decorView = (ViewGroup)view.getParent();
        }
        return (Activity)decorView.getContext();
    }
}
