package app.purchase;

public final class RemoteConfigFetchSettings extends h.x.c.k_2 implements h.x.b.l_2 {
    /**
     * Single shared instance; the class keeps no fields, so one object serves every call.
     */
    public static final RemoteConfigFetchSettings instance = new RemoteConfigFetchSettings();

    public RemoteConfigFetchSettings() {
        super(1);
    }

    @Override // h.x.b.l_2
    public Object invoke(Object obj) {
        c.d.d.b0.l_2.b_2 settings = (c.d.d.b0.l_2.b_2) obj;
        h.x.c.j_2.e(settings, "$this$remoteConfigSettings");
        // This is the only value set on the settings object.
        settings.a(10L);
        return h.p.a;
    }
}
