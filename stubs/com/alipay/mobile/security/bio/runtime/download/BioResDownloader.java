package com.alipay.mobile.security.bio.runtime.download;

// Stand-in for the payment SDK interface com.alipay.mobile.security.bio.runtime.download.BioResDownloader (not served): the members that the app calls.

public interface BioResDownloader {
}
