package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the support library's alert dialog (no registry serves it): a framework Dialog
 * that shows the view its builder was given.
 */
public class b_2 extends Dialog {

    b_2(Context context) {
        super(context);
    }

    /** The builder: b(View) sets the dialog's view, b() creates the dialog. */
    public static class a_2 {
        private final Context context;
        private View view;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 b(View view) {
            this.view = view;
            return this;
        }

        public b_2 b() {
            b_2 dialog = new b_2(context);
            dialog.setContentView(view);
            return dialog;
        }
    }
}
