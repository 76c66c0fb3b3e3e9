/*
 * Starts the expression-package screens and attaches fragments to a container. Each launcher
 * builds an explicit Intent for one target activity, puts its arguments into extras and hands the
 * Intent to IntentPackageAdapter. The exception is the for-result variant, which calls the
 * Activity directly so that the result comes back to that Activity.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.ExpressionPkgDetailActivity;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage.ExpressionPkgsManagerActivity;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore.ExpressionPkgsStoreActivity;
import com.taobao.message.kit.util.Env;

public class ActivityUtils {
    public static String currentPage = "ExpressionPkgsManager";

    /**
     * Adds without replacing, so two calls with the same frameId put two fragments in that
     * container. commitAllowingStateLoss lets the commit go through after the host has saved its
     * state instead of throwing, but this add can then be lost if the activity is later restored.
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the argument unchanged so it can be checked inline. The message is quoted into the
     * exception text: for example, message fragment gives "fragment" is null!
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object != null) {
            return object;
        } else {
            throw new NullPointerException("\"" + message + "\" is null!");
        }
    }

    public static <T> T checkNotNull(T object) {
        if (object != null) {
            return object;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Does nothing when kl is null or kspi is not positive. The Intent is built on the application
     * context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is set; Android throws when an
     * activity is started from a non-Activity context without it.
     */
    public static void startExpressionPkgDetailActivity(String kl, long kspi, Account account) {
        if (kl != null && kspi > 0) {

            Intent intent = new Intent(Env.getApplication(), ExpressionPkgDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("kl", kl);
            intent.putExtra("kspi", kspi);
            intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);

            IntentPackageAdapter.startActivity(Env.getApplication(), intent);
        }
    }

    /**
     * Uses the same guard and extras as startExpressionPkgDetailActivity, but starts from the
     * given activity. No new-task flag is needed, and the result is delivered to that activity's
     * onActivityResult under requestCode.
     */
    public static void startExpressionPkgDetailActivityForResult(Activity activity, int requestCode, String kl, long kspi, Account account) {
        if (kl != null && kspi > 0) {

            Intent intent = new Intent(Env.getApplication(), ExpressionPkgDetailActivity.class);
            intent.putExtra("kl", kl);
            intent.putExtra("kspi", kspi);
            intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);

            activity.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Unlike the store launchers, this sets no FLAG_ACTIVITY_NEW_TASK, so the context passed in is
     * expected to be an Activity.
     */
    public static void startExpressionPkgsManagerActivity(Context context, Account account) {
        Intent intent = new Intent(context, ExpressionPkgsManagerActivity.class);
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);

        IntentPackageAdapter.startActivity(context, intent);
    }

    /**
     * The three store launchers differ only in their extras: kl here, none in the next one, and kn
     * in startExpressionPkgsStoreActivityWithNick. A null kl is still put into the Intent.
     */
    public static void startExpressionPkgsStoreActivity(Context context, String kl) {
        Intent intent = new Intent(context, ExpressionPkgsStoreActivity.class);
        intent.putExtra("kl", kl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context, intent);
    }

    public static void startExpressionPkgsStoreActivity(Context context) {
        Intent intent = new Intent(context, ExpressionPkgsStoreActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context, intent);
    }

    public static void startExpressionPkgsStoreActivityWithNick(Context context, String kn) {
        Intent intent = new Intent(context, ExpressionPkgsStoreActivity.class);
        intent.putExtra("kn", kn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context, intent);
    }
}
