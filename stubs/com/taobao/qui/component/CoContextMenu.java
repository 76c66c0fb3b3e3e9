// Stand-in for the outside class CoContextMenu (com.taobao.qui.component, not served): the QUI widget kit's context menu: a titled list of items shown as a dialog; picking one tells the listener its position.
package com.taobao.qui.component;

public class CoContextMenu {
    private android.app.AlertDialog dialog;

    public CoContextMenu() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static class Builder {
        private String title;
        private String[] items;
        private SelectMenuListener listener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder items(String[] items) {
            this.items = items;
            return this;
        }

        public Builder listener(SelectMenuListener listener) {
            this.listener = listener;
            return this;
        }

        public CoContextMenu build(android.content.Context context) {
            CoContextMenu menu = new CoContextMenu();
            menu.dialog = new android.app.AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(items, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onSelectMenu(which);
                            }
                        }
                    })
                    .create();
            return menu;
        }
    }

    public static class SelectMenuListener {
        public SelectMenuListener() {
        }

        public void onSelectMenu(int a0) {
        }
    }
}
