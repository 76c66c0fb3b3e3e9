// Stand-in for the outside class IUploaderDependency (com.uploader.export, not served): the members that the app calls, with plain default answers.
package com.uploader.export;

public class IUploaderDependency {
    public IUploaderDependency() {
    }
}
