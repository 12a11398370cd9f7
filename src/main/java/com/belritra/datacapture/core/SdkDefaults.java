/*
 * Holds process-wide defaults. The SdkComponent is created on the first getComponent call by a
 * Kotlin lazy delegate from ComponentInitializer, and that default lazy mode synchronizes
 * creation. A single DefaultData is built eagerly from the key and value default singletons.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.sdk.data.DefaultData;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SdkDefaults {
  private static final Lazy lazyComponent = LazyKt.lazy(ComponentInitializer.INSTANCE);
  
  public static final SdkComponent getComponent() {
    return (SdkComponent) lazyComponent.getValue();
  }
  
  private static final DefaultData defaultData = new DefaultData(DataKeyDefaults.INSTANCE, DataValueDefaults.INSTANCE);
  
  public static DefaultData getDefaultData() {
    return defaultData;
  }
}
