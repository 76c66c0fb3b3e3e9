package com.alibaba.wireless.livecore.component.bottom;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of the streamer's service scores shown in the live room's bottom dialog: the service
 * rating (left), the delivery score (middle) and the response score (right), each a name and a
 * value as text.
 */
public class LiveStreamerServiceScoreResponse extends BaseOutDo {
    private LiveStreamerServiceScoreResponseData data;

    public void setData(LiveStreamerServiceScoreResponseData data) {
        this.data = data;
    }

    @Override
    public LiveStreamerServiceScoreResponseData getData() {
        return data;
    }

    public static class LiveStreamerServiceScoreResponseData implements IMTOPDataObject {
        private Score left;
        private Score middle;
        private Score right;

        public Score getLeft() {
            return left;
        }

        public void setLeft(Score left) {
            this.left = left;
        }

        public Score getMiddle() {
            return middle;
        }

        public void setMiddle(Score middle) {
            this.middle = middle;
        }

        public Score getRight() {
            return right;
        }

        public void setRight(Score right) {
            this.right = right;
        }
    }

    public static class Score implements IMTOPDataObject {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
