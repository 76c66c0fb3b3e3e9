package com.alibaba.wireless.anchor.publish.component.ordering.data;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

/**
 * Data of the ordering component on the anchor's publish page: a title with the current and total
 * counts, the tasks (floors) each with its coloured words and a button, and the link of the popup.
 */
public class OrderingPOJO implements ComponentData {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private TitleBean title;
        private List<FloorsBean> floors;
        private String popLink;

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public List<FloorsBean> getFloors() {
            return floors;
        }

        public void setFloors(List<FloorsBean> floors) {
            this.floors = floors;
        }

        public String getPopLink() {
            return popLink;
        }

        public void setPopLink(String popLink) {
            this.popLink = popLink;
        }

        /**
         * The counts come as text; the component parses them as ints.
         */
        public static class TitleBean {

            private String word;
            private String current;
            private String total;
            private String link;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public String getCurrent() {
                return current;
            }

            public void setCurrent(String current) {
                this.current = current;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        public static class FloorsBean {

            private List<WordBean> word;
            private ButtonBean button;

            public List<WordBean> getWord() {
                return word;
            }

            public void setWord(List<WordBean> word) {
                this.word = word;
            }

            public ButtonBean getButton() {
                return button;
            }

            public void setButton(ButtonBean button) {
                this.button = button;
            }

            /**
             * One piece of the task's text and its colour, as hex digits without the leading '#'.
             */
            public static class WordBean {

                private String value;
                private String color;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }
            }

            public static class ButtonBean {

                private String word;
                private String link;

                public String getWord() {
                    return word;
                }

                public void setWord(String word) {
                    this.word = word;
                }

                public String getLink() {
                    return link;
                }

                public void setLink(String link) {
                    this.link = link;
                }
            }
        }
    }
}
