// Stand-in for the message SDK class com.taobao.message.chat.page.foward.ForwardActivity (outside code, not in the tree):
// the SDK's list screen of forwarding targets. It shows the rows its controller (initController) gives by default,
// after initData has handed the controller the screen's data, and hands a tapped row to onItemClick; a controller that
// reports new data refreshes the list. Only the members that the app's files use.
package com.taobao.message.chat.page.foward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.chat.component.forward.BaseController;
import com.taobao.message.chat.component.forward.ForwardingListAdapter;
import com.taobao.message.chat.component.forward.IGetForwardDataListener;
import com.taobao.message.chat.component.forward.MessageForwardController;

import java.util.ArrayList;
import java.util.List;

public class ForwardActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, IGetForwardDataListener {

    private BaseController mBaseController;
    private ForwardingListAdapter mAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ListView listView = new ListView(this);
        setContentView(listView);
        mBaseController = initController();
        mBaseController.setForardDataListener(this);
        initData(getIntent());
        mAdapter = new ForwardingListAdapter(this, 2);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        showDefaultData();
    }

    protected BaseController initController() {
        return new MessageForwardController();
    }

    protected void initData(Intent intent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void getForwardDataSuccess(int type) {
        if (mAdapter != null) {
            showDefaultData();
        }
    }

    @Override
    public void getForwardFailed(String errorCode) {
    }

    private void showDefaultData() {
        List<Object> data = mBaseController.getDataDefault();
        mAdapter.changeData(data == null ? new ArrayList<Object>() : data);
    }
}
