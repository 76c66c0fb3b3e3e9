/*
 * Groups one lifecycle object per area: pipeline, view, native render, dx render, performance and
 * load.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

interface ICyberLifecycle {

    val pipelineLifecycle: CyberPipelineLifecycle

    val viewLifecycle: CyberViewLifecycle

    val nativeRenderLifecycle: CyberNativeRenderLifecycle

    val dxRenderLifecycle: CyberDXRenderLifecycle

    val performanceLifecycle: CyberPerformanceLifecycle

    val loadLifecycle: CyberLoadLifecycle
}
