/*
 * Single-method callback that hands a FlutterBoostFragment and a FlutterEngine to the implementer
 * on fragment creation.
 */
package com.alibaba.wireless.microsupply.flutter.listener;

import com.idlefish.flutterboost.containers.FlutterBoostFragment;

import io.flutter.embedding.engine.FlutterEngine;

public interface EngineListener {

    void onFlutterFragmentCreate(FlutterBoostFragment flutterFragment, FlutterEngine flutterEngine);

}
