package com.alibaba.wireless.cbukmmcommon.network
