/*
 * Holds a serializable pair of long time bounds, set through the constructor or the setters;
 * nothing checks that the start comes before the end.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.io.Serializable;

public class CloudSyncRequestTimeDuration implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized forms readable while the class stays
         * compatible.
         */
        private static final long serialVersionUID = 1L;
		private long startTime;
		private long endTime;
		public CloudSyncRequestTimeDuration(long startTime, long endTime){
			this.setStartTime(startTime);
			this.setEndTime(endTime);
		}
		/**
		 * Leaves both bounds at zero until the setters are called.
		 */
		public CloudSyncRequestTimeDuration() {
		}
		public long getStartTime() {
			return startTime;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		public long getEndTime() {
			return endTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
	
}
