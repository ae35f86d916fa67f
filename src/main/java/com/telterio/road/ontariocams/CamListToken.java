/*
 * Captures the generic type List<Cam> so Gson can turn a JSON array into cams.
 */
package com.telterio.road.ontariocams;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Token for gson.
 */
class CamListToken extends TypeToken<List<Cam>> {

    final CamLoader loader;

    CamListToken(CamLoader loader) {
        super();
        this.loader = loader;
    }
}
