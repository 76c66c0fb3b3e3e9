/*
 * Exposes a plugin named "contact" with global scope whose "saveOne" action asks the system to
 * open a contact-insert screen filled from the request parameters. insert builds an ACTION_INSERT
 * intent typed as a raw contact and copies name, phone, email, company and job title into the
 * contacts insert extras. It then starts the intent through IntentPackageAdapter and reports the
 * outcome to the callback. onCreate and onDestroy do nothing beyond their dispatch checks.
 */
package com.alibaba.wireless.event.handler.contact;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.adapter.IntentPackageAdapter;

import plugin.util.PluginMtopHelper;

public class AliContactsEventHandler implements IPlugin {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, that method's arguments go
     * to surgeon$dispatch instead of its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Returned by getPluginName unless the hook for key "2" takes the call.
     */
    public static final String NAME = "contact";

    @Override
    public PluginScope getPluginScope() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (PluginScope) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    /**
     * Any parameter may be null; it is then stored in the intent as a null extra.
     */
    @Action(action = "saveOne")
    public void insert(@ContextParam Context context,
                       @Param("name") String name,
                       @Param("phone") String phone,
                       @Param("email") String email,
                       @Param("company") String company,
                       @Param("jobTitle") String jobTitle,
                       @CallbackParam IPluginCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, name, phone, email, company, jobTitle, callback});
            // Without this return the intent would also be started by the body below, after the
            // hook has handled the call.
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
            IntentPackageAdapter.startActivity(context, intent);
            // Success is reported as soon as the start call returns without throwing. No result
            // from the started activity is read, so this does not confirm that a contact was
            // saved.
            PluginMtopHelper.notifySuccessEmpty(callback);
        } catch (Exception ex) {
            PluginMtopHelper.notifyFailed(ex.getMessage(), callback);
        }
    }

    @Override
    public String getPluginName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return NAME;
    }

    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
