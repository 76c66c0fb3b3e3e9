// Stand-in for the Phenix image-loading SDK class b_2: only what the app calls.
package com.taobao.phenix.animate;

public class b_2 {
}
