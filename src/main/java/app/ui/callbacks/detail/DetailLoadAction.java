/*
 * Deferred action holding a fragment and a name; invoking it passes that name to the fragment's
 * onDownloadFinished.
 */
package app.ui.callbacks.detail;

import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import h.p;
import h.x.c.k_2;

public final class DetailLoadAction extends k_2 implements h.x.b.a_2 {
    public final FaceDetailFragment fragment;
    public final String name;

    @Override // h.x.b.a_2
    public Object invoke() {
        FaceDetailFragment fragment = this.fragment;
        String name = this.name;
        int i = FaceDetailFragment.LAMBDA_INDEX;
        // The name is the one fixed at construction, so the reported name is set when the action
        // is built.
        fragment.onDownloadFinished(name);
        return p.a;
    }

    public DetailLoadAction(FaceDetailFragment fragment, String name) {
        super(0);
        this.fragment = fragment;
        this.name = name;
    }
}
