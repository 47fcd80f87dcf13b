/*
 * An empty public base class whose constructor does nothing.
 */
package com.evbeto.android.camera.params;

public class ParamsBase {

  public ParamsBase() {
    
  }
  
}
