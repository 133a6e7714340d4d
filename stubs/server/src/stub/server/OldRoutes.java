package stub.server;

import com.alibaba.fastjson.JSONObject;

final class OldRoutes {
    static void register() {
    }

    static JSONObject fail(StubServer.Req r, StubServer.Fail f) {
        return StubServer.err(f.code, f.getMessage());
    }
}
