/*
 * Hosts the multi-image editing screen. It opens an image-edit session, checks and normalizes the
 * launch intent, builds the Dagger editor component and attaches one ImageMultipleEditFragment
 * that does the editing. Launch parameters arrive either as a serialized TaopaiParams extra or
 * encoded in the intent URI. In both cases they end up as the "pissaro_taopai_param" and
 * "PREVIEW_CHECKED" extras that the fragment is built from. The activity forwards key and resume
 * events to the fragment, reports page visits to the tracker and hands out the session, bootstrap
 * and component through locate.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.ImageEditPageTracker;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.session.SessionUsage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.List;

public class ImageMultipleEditActivity extends AppCompatActivity implements ObjectLocator<Activity>, ICheckParamsAvailable {

    /**
     * Created at the very start of onCreate, before the parameter check, so they exist even when
     * the activity finishes early; onDestroy relies on session being non-null.
     */
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private TaopaiParams taopaiParams;
    private EditorComponent component;

    private ImageMultipleEditFragment mFragment;

    private DraftHelper mDraftHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("Taopai","ImageMultipleEditActivity");
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setSubMission(SubMission.IMAGEEDIT);
        session.setUsageHint(SessionUsage.IMAGE_EDIT);

        View decorView = getWindow().getDecorView();
        // The listener hands the insets back unchanged, so no padding is applied for system bars.
        KitKatCompat.setOnApplyWindowInsetsListener(decorView, new KitKatCompat.OnApplyWindowInsetsListenerCompat() {
            @Override
            public KitKatCompat.WindowInsetsCompat onApplyWindowInsets(View v,
                                                                       KitKatCompat.WindowInsetsCompat insets) {
                return insets;
            }
        });

        // Theme and fullscreen flag are set before super.onCreate so they are in place before the
        // window content is built; the params theme is applied again once params are known.
        setTheme(R.style.Theme_AppBase_Light);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        
        // isParamsAvailable also rewrites the intent extras, so it has to run before the params
        // are read below and before the fragment copies getExtras().
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);
        component = DaggerEditorComponent
            .builder()
            .setActivity(this)
            .setParams(taopaiParams)
            .setSessionClient(session)
            .get();


        Log.e("Taopai","taopai params: "+JSON.toJSONString(taopaiParams));

        setTheme(taopaiParams.theme);

        // After a configuration change the fragment manager has already restored the fragment
        // under this tag; reusing it avoids stacking a second copy on android.R.id.content.
        mFragment = (ImageMultipleEditFragment) getSupportFragmentManager().findFragmentByTag(ImageMultipleEditFragment.TAG);
        if (mFragment == null) {
            mFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment, ImageMultipleEditFragment.TAG).commitAllowingStateLoss();
        }

        // The draft helper exists only when auto-save is enabled; otherwise the fragment gets none
        // and mDraftHelper stays null.
        if (taopaiParams.isOpenDraftAutoSave()) {
            mDraftHelper = new DraftHelper(session.getProject());
            mFragment.setDraftHelper(mDraftHelper);
        }

        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("imageedit-old");
        builder.setEventPage("taopai");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Also runs after an early finish() from the params check, which is why the session is
        // created before that check.
        session.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the fragment exists, its return value alone decides whether the event is consumed,
        // including the back key.
        if (mFragment != null) {
            return mFragment.onKeyDownChild(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        ImageEditPageTracker.TRACKER.onActivityResume(this, taopaiParams);
        // Forwarded by hand on top of the fragment's own lifecycle callback.
        if(mFragment != null) {
           mFragment.onResume();
        }
    }


    @Override
    protected void onPause(){
        ImageEditPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    /**
     * Returns false only for a null intent, an unparsable URI or an empty element list in the URI
     * case. As a side effect it stores the params and a MediaImage list in the activity's intent.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        if(intent == null){
            return false;
        }

        // URI launch: params are built from the intent data. Its "elements" JSON array becomes the
        // image list.
        if(getIntent().getSerializableExtra("pissaro_taopai_param") == null){
            TaopaiParams params = TaopaiParams.from(intent.getData());
            if(params == null){
                return false;
            }

            List<MediaImage> result = new ArrayList<>();
            if(params.elements == null || params.elements.equals("")){
                return false;
            }

            List<Elements> elements = JSONObject.parseArray(params.elements,Elements.class);
            for(Elements element:elements){
                MediaImage image = new MediaImage();
                // The local file URL wins; the CDN URL is used only when the file URL is empty.
                String path = element.getFileUrl();
                if(TextUtils.isEmpty(path)){
                    path = element.getCdnUrl();
                }
                image.setPath(path);
                // An image counts as local only when it had a file URL, so a CDN-only element is
                // flagged remote.
                image.setLocal(!TextUtils.isEmpty(element.getFileUrl()));
                image.setDraftId(element.getDraftId());
                result.add(image);
            }
            ImageConfig.Config(params,0);
            // Stored back so that the read in onCreate and the fragment's bundle both see them as
            // if passed directly.
            getIntent().putExtra("pissaro_taopai_param",params);
            getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) result);
        }else {
            TaopaiParams params = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
            // A serialized launch with no elements is still valid but gets no "PREVIEW_CHECKED"
            // list.
            if (params.elements == null || params.elements.equals("")) {
                return true;
            }
            List<MediaImage> result = new ArrayList<>();
            List<Elements> elements = JSONObject.parseArray(params.elements, Elements.class);
            for (Elements element : elements) {
                MediaImage image = new MediaImage();
                // Unlike the URI branch, only the file URL is used here and the local flag is not
                // set.
                image.setPath(element.getFileUrl());
                image.setDraftId(element.getDraftId());
                result.add(image);
            }

            getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) result);
        }

        return true;
    }

    @Override
    public <T> T locate(Activity context, Class<T> service){
        // Matches the exact requested class. Any other type gets null, and component is still null
        // if onCreate returned early.
        if(SessionClient.class == service){
            return service.cast(session);
        }
        else if(SessionBootstrap.class == service){
            return service.cast(bootstrap);
        }
        else if(EditorComponent.class == service){
            return service.cast(component);
        }
        return null;
    }
}
