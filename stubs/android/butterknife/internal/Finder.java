// Stand-in for ButterKnife's internal Finder (written from the app's callers): looks views up by id
// on the source the binder got (an Activity or a View), as the $$ViewBinder classes call it. A missing
// view or one of the wrong type fails with the binder's `who`.
package butterknife.internal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public final class Finder {

    public View findRequiredView(Object source, int id, String who) {
        View view = source instanceof View ? ((View) source).findViewById(id) : ((Activity) source).findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + getResourceEntryName(source, id) + "' with ID " + id
                    + " for " + who + " was not found.");
        }
        return view;
    }

    public <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + getResourceEntryName(source, id) + "' with ID " + id
                    + " for " + who + " was of the wrong type (" + e.getMessage() + ").", e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T castView(View view, int id, String who) {
        return (T) view;
    }

    private static String getResourceEntryName(Object source, int id) {
        Context context = source instanceof View ? ((View) source).getContext() : (Activity) source;
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
