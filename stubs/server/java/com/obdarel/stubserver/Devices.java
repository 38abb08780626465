/*
 * Part of the stand-in backend (see StubServer): device registration. Each new device id gets an
 * account of its own (a new uid); a known device id gets its uid again.
 */
package com.obdarel.stubserver;

import com.google.gson.JsonObject;

final class Devices {
    private Devices() {
    }

    static void register(Router router, Store store) {
        router.on("POST", "/loop/api/updateDevice\\.json", req -> {
            String deviceId = req.field("device_id");
            String type = req.field("type");
            if (type == null || type.isEmpty()) {
                throw new Router.Refusal(406, "The device type is required.");
            }
            synchronized (store) {
                String uid = deviceId == null || deviceId.isEmpty() ? null : store.deviceUids.get(deviceId);
                if (uid == null) {
                    uid = store.newId();
                    JsonObject user = new JsonObject();
                    user.addProperty("uid", uid);
                    user.addProperty("model", req.field("model"));
                    store.users.put(uid, user);
                    if (deviceId != null && !deviceId.isEmpty()) {
                        store.deviceUids.put(deviceId, uid);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("uid", uid);
                return Store.ok(data);
            }
        });
    }
}
