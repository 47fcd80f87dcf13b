/*
 * A Runnable bound to a FakeDeviceCamera whose run does nothing.
 */
package com.evbeto.android.camera.fake;

final class NoOpTask implements Runnable {
  final FakeDeviceCamera owner;

  NoOpTask(FakeDeviceCamera owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
  }
}
