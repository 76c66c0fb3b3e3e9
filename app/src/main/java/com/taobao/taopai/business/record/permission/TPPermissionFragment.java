/*
 * A dialog fragment that shows one button for each requested permission group (camera, microphone,
 * storage) and marks a button activated once its permissions are granted. When every requested
 * permission is granted, it sends RESULT_OK and removes itself. The Builder puts the permission
 * array into the arguments, and onCreate reads it back. Each time the view is created or resumed,
 * executeBindings checks the grants again. A tap either asks the system again or opens the
 * settings page through PermissionPageUtils. The dismiss text sends RESULT_CANCELED, and mFinished
 * makes sure the OK result goes out only once.
 */
package com.taobao.taopai.business.record.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.ui.common.ResponseDialogFragment;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.PermissionUtil;

public class TPPermissionFragment extends ResponseDialogFragment implements View.OnClickListener {
    /**
     * The request codes are distinct so that onRequestPermissionsResult can send each result to
     * the setter for the matching button.
     */
    public static final int REQ_CAMERA_PERMISSION = 3;
    public static final int REQ_MIC_PERMISSION = 4;
    public static final int REQ_STORAGE_PERMISSION = 5;
    private TextView mDismissTextView;
    private Button mMicLayout;
    private Button mAlbumLayout;
    private Button mCamLayout;
    /**
     * Set only from the arguments in onCreate; it must be non-null, because isPermissionRequested
     * and checkPermissionSuccess iterate it directly.
     */
    private String[] requestedPermissions;
    private boolean mFinished;

    /**
     * The Builder's fillArguments and onCreate share this key, so the array written by one is the
     * array read by the other.
     */
    private static final String KEY_REQUESTED_PERMISSIONS = "permissions";

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, back and outside touches do nothing; the dialog ends only through
        // the dismiss text or finish.
        setCancelable(false);

        final Bundle args = getArguments();
        // Assumes the fragment was made through the Builder, so the arguments bundle exists.
        requestedPermissions = args.getStringArray(KEY_REQUESTED_PERMISSIONS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_fragment_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        {
            // The views must be bound before executeBindings, because every setter it calls
            // touches them.
            mCamLayout = view.findViewById(R.id.permission_camera_layout);
            mAlbumLayout = view.findViewById(R.id.permission_album_layout);
            mMicLayout = view.findViewById(R.id.permission_mic_layout);
            mDismissTextView = view.findViewById(R.id.permission_dismiss_textview);

            mCamLayout.setOnClickListener(this);
            mAlbumLayout.setOnClickListener(this);
            mMicLayout.setOnClickListener(this);
            mDismissTextView.setOnClickListener(this);
        }
        // First pass: if everything requested is already granted, this pass finishes the fragment
        // at once.
        executeBindings();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on resume, so grants made in the system dialog or on the settings page are
        // picked up when the user returns.
        executeBindings();
    }

    /**
     * Needs an attached fragment, since the check goes through getContext().
     */
    private boolean isPermissionGranted(String permission) {
        int result = ContextCompat.checkSelfPermission(getContext(), permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A linear scan; TextUtils.equals also tolerates null entries in the array.
     */
    private boolean isPermissionRequested(String permission) {
        for (String requestedPermission : requestedPermissions) {
            if (TextUtils.equals(requestedPermission, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each setter below calls checkPermissionSuccess, so this can call finish more than once in
     * one pass when all permissions are granted; only the first call takes effect.
     */
    private void executeBindings() {
        {
            if (isPermissionRequested(Manifest.permission.CAMERA)) {
                mCamLayout.setVisibility(View.VISIBLE);
                setCamPermisssionConfim();
            }

            if (isPermissionRequested(Manifest.permission.RECORD_AUDIO)) {
                mMicLayout.setVisibility(View.VISIBLE);
                setMicPermisssionConfim();
            }

            // The storage button appears if either storage permission was requested, but
            // setAlbumPermisssionConfim activates it only when both are granted.
            if (isPermissionRequested(Manifest.permission.READ_EXTERNAL_STORAGE)
                || isPermissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                mAlbumLayout.setVisibility(View.VISIBLE);
                setAlbumPermisssionConfim();
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // shouldShowRequestPermissionRationale returns false both before any request and after
        // "don't ask again". In either case the settings page opens; the system dialog is shown
        // again only after an earlier plain denial.
        if (id == R.id.permission_camera_layout) {
            if (!isPermissionGranted(Manifest.permission.CAMERA)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_CAMERA, REQ_CAMERA_PERMISSION);
                } else {
                    launchPermissionPage();
                }

            }
        } else if (id == R.id.permission_album_layout) {
            // The button counts as ungranted if either storage permission is missing, yet the
            // rationale check looks only at READ_EXTERNAL_STORAGE.
            if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_STORAGE, REQ_STORAGE_PERMISSION);
                    } else {
                        launchPermissionPage();
                    }
                }
            }
        } else if (id == R.id.permission_mic_layout) {
            if (!isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                        ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_MIC, REQ_MIC_PERMISSION);
                    } else {
                        launchPermissionPage();
                    }
                } else {
                    // Below API 23 the request goes straight through ActivityCompat.
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_MIC, REQ_MIC_PERMISSION);
                }
            }
        } else if (id == R.id.permission_dismiss_textview) {
            sendResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Any throwable from opening the settings page is reported through Trackers.sendError and does
     * not reach the click handler.
     */
    private void launchPermissionPage() {
        try {
            PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getContext());
            permissionPageUtils.jumpPermissionPage();
        } catch (Throwable e) {
            Trackers.sendError(0, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grant array means the request was interrupted, so no button is refreshed.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is inspected, and only a denial triggers a refresh here; a grant
        // is handled by the next executeBindings pass.
        int grantResult = grantResults[0];
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case REQ_MIC_PERMISSION:
                    setMicPermisssionConfim();
                    break;
                case REQ_STORAGE_PERMISSION:
                    setAlbumPermisssionConfim();
                    break;
                case REQ_CAMERA_PERMISSION:
                    setCamPermisssionConfim();
                    break;
            }
        }
    }

    /**
     * The activated state drives the button's look. Each of the three setters then runs the full
     * check, so one grant can close the dialog.
     */
    public void setCamPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.CAMERA)) {
            mCamLayout.setActivated(true);
        } else {
            mCamLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    /**
     * Storage counts as granted only when both READ and WRITE are granted.
     */
    public void setAlbumPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
            isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mAlbumLayout.setActivated(true);
        } else {
            mAlbumLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    public void setMicPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            mMicLayout.setActivated(true);
        } else {
            mMicLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    /**
     * Every requested permission is checked, including any outside the three groups. For example,
     * with {CAMERA, RECORD_AUDIO}, camera granted and the mic denied, denied becomes true and the
     * dialog stays. An empty array finishes at once.
     */
    public void checkPermissionSuccess() {
        boolean denied = false;
        for (String requestedPermission : requestedPermissions) {
            if (!isPermissionGranted(requestedPermission)) {
                denied = true;
            }
        }

        if (!denied) {
            finish();
        }
    }

    public void finish() {
        finish(true);
    }

    public void finish(boolean withAnimation) {
       // The result goes out before the fragment is removed; later calls do nothing.
       if (mFinished) {
           return;
       }
       mFinished = true;
       // The result is sent before the remove transaction and needs a non-null activity for the
       // fragment manager.
       super.sendResult(Activity.RESULT_OK, null);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        if (withAnimation) {
            // Sets no enter animation and only an exit animation resource for the removal.
            t.setCustomAnimations(0, R.anim.taopai_fragment_out_bottom);
        }
        t.remove(this);
        t.commit();
    }

    /**
     * Collects the permission array, writes it into the arguments and creates the fragment
     * instance for the base builder.
     */
    public static class Builder
        extends ResponseDialogFragment.Builder<TPPermissionFragment> {
        private String[] permissions;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        /**
         * Stores the varargs array reference as given and returns the builder so calls can be
         * chained.
         */
        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return Builder.this;
        }

        @Override
        protected void fillArguments(Bundle args) {
            super.fillArguments(args);
            args.putStringArray(KEY_REQUESTED_PERMISSIONS, permissions);
        }

        @Override
        protected TPPermissionFragment newFragment() {
            return new TPPermissionFragment();
        }
    }
}
