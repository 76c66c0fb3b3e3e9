/*
 * Handles a Dinamic event by turning the component's "data" array into certificate models and
 * showing them in a popup board that has a close button and a title-image action. Each event
 * builds a new PopUpBoard, PopUpView and CertificateAdapter and overwrites the previous fields. It
 * then wires the listeners, binds the list, attaches the popup to the activity found from the
 * widget, and shows it. The title image opens a DeclareDialog that has back press disabled.
 */
package com.alibaba.wireless.detail_dx.dxui.certificate;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.widget.PopUpBoard;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.detail_dx.util.DeclareDialog;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.List;

public class CertificatePopUpEventHandler extends AbsDinamicEventHandler {
    // Hotfix dispatch hook
    private static transient ISurgeon $surgeonFlag;
    /**
     * Replaced on every handleEvent call, so only the latest popup's parts stay referenced here.
     */
    private CertificateAdapter adapter;
    private PopUpView popUp;
    private PopUpBoard board;

    /**
     * Held as a field so the inner dismiss listener can reach the dialog it belongs to.
     */
    private DeclareDialog mDialog;

    @Override
    public void handleEvent(View widget, String args, Object event, Object subView, Object maps) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,widget,args,event,subView,maps});
            return;
        }
        super.handleEvent(widget, args, event, subView, maps);
        // Assumes subView is a DinamicComponentData; any other type throws ClassCastException.
        DinamicComponentData data = (DinamicComponentData) subView;
        // The array is written out as JSON text and parsed again into typed models.
        List<CertificateDetailModel> modelList = JSON.parseArray(
                String.valueOf(data.getJSONArray("data")),
                CertificateDetailModel.class);

        Activity context = ServicePopUpEventHandler.getActivity(widget);

        board = new PopUpBoard(context);
        popUp = new PopUpView(context);
        // The final local copy lets the close listener hide this popup even after a later event
        // replaces the popUp field.
        final PopUpView thisPopUp = popUp;
        adapter = new CertificateAdapter(context);

        board.setTitle("\u4ea7\u54c1\u8bc1\u4e66", true);
        board.setButtonText("\u5173\u95ed");

        board.setTitleImgOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                List<String> list = new ArrayList<String>();
                list.add("");

                // The dialog's activity is looked up from the clicked view, and the dismiss
                // listener closes whatever mDialog refers to at click time.
                mDialog = new DeclareDialog(ServicePopUpEventHandler.getActivity(v),"\u514d\u8d23\u58f0\u660e",
                        "\u4efb\u4f55\u8bc4\u4f30\u3001\u8ba4\u8bc1\u3001\u68c0\u9a8c\u548c\u76f8\u5173\u68c0\u67e5\u5747\u6709\u72ec\u7acb\u7b2c\u4e09\u65b9\u5b8c\u6210\u548c\u786e\u8ba4\uff0c\u4e14\u8bc1\u4e66\u4e0e\u5546\u54c1\u7684\u5173\u8054\u5173\u7cfb\u7531\u5546\u5bb6\u81ea\u4e3b\u5339\u914d\uff0c\u5e73\u53f0\u4e0d\u5bf9\u4e0a\u8ff0\u8bc1\u4e66\u4ee5\u53ca\u5176\u4e0e\u5546\u54c1\u7684\u5173\u8054\u5173\u7cfb\u7684\u771f\u5b9e\u6027\u3001\u51c6\u786e\u6027\u627f\u62c5\u4efb\u4f55\u8d23\u4efb\u3002",
                        "\u77e5\u9053\u4e86", new View.OnClickListener() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onClick(View view) {
                                if (InstrumentAPI.support($surgeonFlag,"1")) {
                                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,view});
                                    return;
                                }
                                mDialog.dismiss();
                            }
                        });
                // Back press is disabled, so the dialog's own button is the only close path set up
                // here.
                mDialog.setCannotBackPress();
                mDialog.show();



            }
        });
        board.setButtonOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                // Hides the popup this listener was created with, not necessarily the current
                // popUp field.
                thisPopUp.unShow();
            }
        });
        // The adapter is set on the board before data is bound; bind then fills it and notifies
        // observers.
        board.setAdapter(adapter);

        popUp.addContentView(board);
        adapter.bind(modelList);
        // The popup is attached to the activity before show is called.
        popUp.addToActivity(context);
        popUp.show();

    }
}
