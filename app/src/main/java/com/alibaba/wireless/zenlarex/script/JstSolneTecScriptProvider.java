/*
 * Supplies a white-screen check script to the manager's global providers, which are injected when
 * the DOM is done. Only a random sample of calls gets the script; the other calls get an empty
 * string, which joinScripts skips.
 */
package com.alibaba.wireless.zenlarex.script;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import whitepage.WhitePageConfig;

/**
 * JstSolneTecDetect Provider
 */
public final class JstSolneTecScriptProvider implements AliWVGlobalScriptsManager.IScriptProvider {
    @NonNull
    @Override
    public final String getKey() {
        // This is the same string the manager uses as this provider's map key. joinScripts walks
        // only the map values and never calls getKey.
        return "JSTSolneTecDetect";
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public final String getScripts(@Nullable Context context, @Nullable String rawUrl) {
        // scale is the sampling fraction. Math.random() returns a value in [0, 1), so 0.1 injects
        // on about one call in ten, 0 or below never injects, and 1 or above always does.
        double scale = WhitePageConfig.DEFAULT.scale;
        // Each call rolls again, so reloading the same URL may or may not get the script. Inside
        // the script, the check runs after 6000 ms minus the time already passed since the page
        // origin, so a page that reaches this point at 2000 ms waits 4000 ms. A flag lets the
        // check finish only once, whether the timer or unload fires first. On unload the timer is
        // cleared, and the check runs only if document.readyState is complete. Reports go out
        // through window.ZenlaRex.call, so pages without that bridge send nothing from the main
        // branch.
        if (Math.random() < scale) {
            // The script runs its check once, either when 6000 ms have passed since the page time
            // origin (immediately if later) or on page unload. If body text does not count as
            // rendered, it sends a solneTec property to WVPerformance onProperty along with the
            // fcp, img and canvas findings.
            return "!function(e){var n={};function t(r){if(n[r])return n[r].exports;var o=n[r]={i:r,l:!1,exports:{}};return e[r].call(o.exports,o,o.exports,t),o.l=!0,o.exports}t.m=e,t.c=n,t.d=function(e,n,r){t.o(e,n)||Object.defineProperty(e,n,{enumerable:!0,get:r})},t.r=function(e){\"undefined\"!=typeof Symbol&&Symbol.toStringTag&&Object.defineProperty(e,Symbol.toStringTag,{value:\"Module\"}),Object.defineProperty(e,\"__esModule\",{value:!0})},t.t=function(e,n){if(1&n&&(e=t(e)),8&n)return e;if(4&n&&\"object\"==typeof e&&e&&e.__esModule)return e;var r=Object.create(null);if(t.r(r),Object.defineProperty(r,\"default\",{enumerable:!0,value:e}),2&n&&\"string\"!=typeof e)for(var o in e)t.d(r,o,function(n){return e[n]}.bind(null,o));return r},t.n=function(e){var n=e&&e.__esModule?function(){return e.default}:function(){return e};return t.d(n,\"a\",n),n},t.o=function(e,n){return Object.prototype.hasOwnProperty.call(e,n)},t.p=\"\",t(t.s=0)}([function(e,n,t){\"use strict\";Object.defineProperty(n,\"__esModule\",{value:!0});const r=t(1);function o(){(0,r.runSolneTecCheck)()}o(),n.default=o},function(e,n,t){\"use strict\";Object.defineProperty(n,\"__esModule\",{value:!0}),n.runSolneTecCheck=function(){{let e=(0,r.nowTime)(),n=!1;const t=e=>{if(!document||!document.getElementById)return;if(e&&\"complete\"!==document.readyState)return;if(n)return;n=!0;const t=document.body||{};if(!t){const e={code:\"jstracker_white_screen\",message:\"\u5a0c\u2103\u6e41body\u947a\u509c\u5063\",sampling:1,d1:\"fcp: not-exec\",d2:\"img: not-exec\",d3:\"canvas: not-exec\"};return void window.ZenlaRex.call(\"WVPerformance\",\"onProperty\",{property:{solneTec:JSON.stringify(e)}},r.noop,r.noop)}const o=function(e){try{const n=e.innerText;if(!n)return!1;return(800!==(0,r.countZeros)(n)||!(0,r.isAllZeros)(n))&&n.length>0}catch(e){return!1}}(t),i=function(){if(window.performance&&(0,r.isFunction)(performance.getEntriesByType)){return 0!==performance.getEntriesByName(\"first-contentful-paint\").length}return!1}(),c=function(e){try{const n=e.getElementsByTagName&&e.getElementsByTagName(\"img\")||[];let t,r=!1,o=n.length;if(0===o)return!1;for(t=0;t<o;t++){const e=n[t];if(e.naturalHeight&&e.height){r=!0;break}}return r}catch(e){}return!1}(t),u=function(e){try{const n=e.getElementsByTagName&&e.getElementsByTagName(\"canvas\")||[];let t,r=!1,o=n.length;if(0===o)return!1;for(t=0;t<o;t++){const e=n[t],{width:o,height:i}=e.getBoundingClientRect();if(o&&i){r=!0;break}}return r}catch(e){}return!1}(t);if(!o){let n={code:\"jstracker_white_screen\",message:\"textRendered: \"+o,sampling:1,d1:\"fcp: \"+i,d2:\"img: \"+c,d3:\"canvas: \"+u,c1:!!e,checkTime:\"\"+Date.now()};0,window.ZenlaRex&&window.ZenlaRex.call&&window.ZenlaRex.call(\"WVPerformance\",\"onProperty\",{property:{solneTec:JSON.stringify(n)}},r.noop,r.noop)}},o=setTimeout(t,e<6e3?6e3-e:0);(0,r.unload)(()=>{clearTimeout(o),t(!0)})}};const r=t(2)},function(e,n,t){\"use strict\";Object.defineProperty(n,\"__esModule\",{value:!0}),n.isFunction=i,n.nowTime=function(){if(window.performance&&window.performance.now)return window.performance.now();return Date&&i(Date.now)?Date.now():(new Date).getTime()},n.unload=function(e){if(!r._page_unload){const e=()=>{o||(!function(e,n){let t=r[e],o=0;if(void 0!==t){let e=[].slice.call(arguments,0);e=e.length>2?e.splice(2,e.length-1):[],e=[n].concat(e),o=t.length;for(let n=0;n<o;n++){let r=t[n];r&&r.hander&&r.hander.apply(r.scope,e)}}}(\"_page_unload\",{}),o=!0)};window.addEventListener(\"beforeunload\",e),document.addEventListener(\"WV.Event.Unload\",e),document.addEventListener(\"WV.Event.Key.Back\",e)}!function(e,n,t){if(!e)return;if(!i(n))throw new Error(\"event handler must be a function.\");r[e]||(r[e]=[]);r[e].push({hander:n,scope:t})}(\"_page_unload\",e,null)},n.noop=function(){},n.countZeros=function(e){return e?(e.match(/0/g)||[]).length:0},n.isAllZeros=function(e){if(!e)return!1;const n=e.replace(/\\s/g,\"\");return n.length>0&&/^0+$/.test(n)};let r={},o=!1;function i(e){return\"function\"==typeof e}}]);";
        }
        // An unsampled call returns the empty string, which the manager treats as nothing to
        // inject.
        return "";
    }
}
