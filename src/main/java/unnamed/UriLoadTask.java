/*
 * Pushes a Uri into the save-bitmap LiveData of a CroppyActivityViewModel held in target when
 * RxJava runs this Action; value is either a manual crop request or the Uri itself.
 */
package unnamed;

import android.net.Uri;

import com.lyrebirdstudio.croppylib.main.CropRequest;
import com.lyrebirdstudio.croppylib.main.CroppyActivityViewModel;

import io.reactivex.functions.Action;

public final class UriLoadTask implements Action {
    public final int type;
    public final Object target;
    /**
     * Its expected class depends on type: CropRequest.Manual for 0, Uri for 1; a mismatch throws
     * ClassCastException in run.
     */
    public final Object value;

    public UriLoadTask(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        // LiveData.setValue must be called on the main thread, so this Action has to run there.
        int type = this.type;
        // Type 0 reads the Uri from value's destination; type 1 uses value itself as the Uri; any
        // other type throws.
        if (type == 0) {
            ((CroppyActivityViewModel) this.target).getSaveBitmapLiveData().setValue(((CropRequest.Manual) this.value).getDestinationUri());
        } else if (type == 1) {
            ((CroppyActivityViewModel) this.target).getSaveBitmapLiveData().setValue((Uri) this.value);
        } else {
            throw null;
        }
    }
}
