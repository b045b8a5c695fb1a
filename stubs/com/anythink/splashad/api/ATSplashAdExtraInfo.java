// Stand-in for the TopOn (AnyThink) ad SDK: extra details of a splash dismissal; the stand-in has none to give.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
