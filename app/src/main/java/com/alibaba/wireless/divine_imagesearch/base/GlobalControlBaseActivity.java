/*
 * Carries a Serializable InteractionModel from activity to activity. The model is read from the
 * "schemeParams" extra when the activity is created and whenever it receives a new intent. It is
 * then put back on every intent this activity starts through startActivityForResult. Each method
 * first defers to $surgeonFlag when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.divine_imagesearch.base;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.v5.V5BaseLibActivity;

public class GlobalControlBaseActivity extends V5BaseLibActivity {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null when the most recent intent had no schemeParams; only a non-null value is copied into
     * outgoing intents.
     */
    public InteractionModel mInteractionModel;

    /**
     * onCreate生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setInteractionModel(getIntent());
    }


    @Override
    public void onNewIntent(Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        setInteractionModel(intent);
    }

    /**
     * Precondition: intent is non-null, and any schemeParams extra holds an InteractionModel,
     * since the value is cast without a type check.
     */
    public void setInteractionModel(Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, intent});
        } else if (intent.getSerializableExtra("schemeParams") != null) {
            mInteractionModel = (InteractionModel) intent.getSerializableExtra("schemeParams");
        } else {
            mInteractionModel = null;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, intent, requestCode});
            return;
        }
        // putExtra replaces any schemeParams the caller already set. When the model is null, the
        // caller's own extra is left untouched.
        if (null != mInteractionModel){
            intent.putExtra("schemeParams", mInteractionModel);
        }
        super.startActivityForResult(intent, requestCode);
    }
}
