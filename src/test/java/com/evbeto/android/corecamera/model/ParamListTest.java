/*
 * ParamList reads semicolon-separated key=value commands and applies them to camera parameters. A
 * value written as [?name] is looked up in the map that apply receives. Literal values are set as
 * they are, and the trailing "bad" command with no '=' does not make apply throw.
 */
package com.evbeto.android.corecamera.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evbeto.android.camera.fake.CameraParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamListTest {

    @Test
    public void commandsTakeLiteralsAndNamedValues() {
        CameraParameters params = new CameraParameters();
        new ParamList("mode=manual;iso=[?iso];shutter=[?ss];focus=[?fp];bad").apply(params,
                ParamList.toMap("iso", "200", "ss", "1/8"));
        assertEquals("manual", params.get("mode"));
        assertEquals("200", params.get("iso"));
        assertEquals("1/8", params.get("shutter"));
        // A name missing from the map leaves its key unset.
        assertNull(params.get("focus"));
    }
}
