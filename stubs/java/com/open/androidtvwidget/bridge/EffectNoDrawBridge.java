// Stand-in for the TV widget library's EffectNoDrawBridge: same border behaviour as OpenEffectBridge.
package com.open.androidtvwidget.bridge;

public class EffectNoDrawBridge extends OpenEffectBridge {
}
