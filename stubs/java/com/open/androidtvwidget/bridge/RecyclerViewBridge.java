// Stand-in for the TV widget library's RecyclerViewBridge: same border behaviour as OpenEffectBridge,
// driven by RecyclerViewTV item callbacks through setFocusView(View, float) / setUnFocusView(View).
package com.open.androidtvwidget.bridge;

public class RecyclerViewBridge extends EffectNoDrawBridge {
}
