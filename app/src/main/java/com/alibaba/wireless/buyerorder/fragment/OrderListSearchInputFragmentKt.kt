package com.alibaba.wireless.buyerorder.fragment
