// Stand-in for the EFS reporting SDK interface ILogEncryptAction: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.processor.action;

public interface ILogEncryptAction {
}
