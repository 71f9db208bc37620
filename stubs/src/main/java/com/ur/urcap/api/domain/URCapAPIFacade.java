// Stand-in for the controller's plug-in API (not served by any registry): the api of the running
// controller, for code that is not handed one.
package com.ur.urcap.api.domain;

public final class URCapAPIFacade {
    private static URCapAPI api;

    private URCapAPIFacade() {}

    public static URCapAPI getURCapAPI() {
        return api;
    }

    /** Called by the controller when it starts on a robot. */
    public static void setURCapAPI(URCapAPI runningApi) {
        api = runningApi;
    }
}
