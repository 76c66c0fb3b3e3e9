/*
 * Shared base for UI elements. It holds a BaseInfo with type id, position, size and background and
 * renders it as one space-separated line, while subclasses supply type() and extend(). A BaseInfo
 * copies a Builder's fields once, when it is built, so later Builder changes do not affect
 * elements that already exist.
 */
package com.taobao.monitor.terminator.ui.uielement;

public abstract class BaseElement implements Element{

    public BaseElement(BaseInfo base) {
        this.base = base;
    }

    public static class BaseInfo {

        private String typeId;

        private int top;

        private int left;

        private int width, height;

        private int background;

        private final long time;

        public BaseInfo(Builder builder) {

            this.typeId = builder.typeId;

            this.top = builder.top;

            this.left = builder.left;

            this.width = builder.width;

            this.height = builder.height;

            this.background = builder.background;

            // time is always 0 here, so every location string starts with 0.
            this.time = 0;
        }
    }

    public static class Builder {

        private String typeId;

        private int top;

        private int left;

        private int width, height;

        private int background;


        public BaseInfo build() {
            return new BaseInfo(this);
        }


        public int getBackground() {
            return background;
        }

        public int getHeight() {
            return height;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public String getTypeId() {
            return typeId;
        }

        public int getWidth() {
            return width;
        }

        public void setBackground(int background) {
            this.background = background;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Set once in the constructor and read by both string methods.
     */
    private final BaseInfo base;


    @Override
    public String locationBackground() {

        StringBuilder builder = new StringBuilder();

        // Field order is time, top, left, width, height, background. Colors are written as signed
        // ints, so opaque white 0xffffffff prints as -1.
        builder.append(base.time).append(Element.ELEMENT_SPLIT)
                .append(base.top).append(Element.ELEMENT_SPLIT)
                .append(base.left).append(Element.ELEMENT_SPLIT)
                .append(base.width).append(Element.ELEMENT_SPLIT)
                .append(base.height).append(Element.ELEMENT_SPLIT)
                .append(base.background);


        return builder.toString();
    }

    @Override
    public String toElementString() {

        StringBuilder builder = new StringBuilder();
        // Line layout is type, typeId, the six location fields, then extend. For example, a
        // ProgressBar at left 40 and top 200, sized 300x60 with a white background and progress
        // 57, gives "progress ProgressBar 0 200 40 300 60 -1 57".
        builder.append(this.type()).append(Element.ELEMENT_SPLIT)
                .append(this.base.typeId).append(Element.ELEMENT_SPLIT)
                .append(this.locationBackground()).append(Element.ELEMENT_SPLIT)
                .append(this.extend());
        return builder.toString();
    }
}
