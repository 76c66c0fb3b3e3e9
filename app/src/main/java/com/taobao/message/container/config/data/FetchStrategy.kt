/*
 * String constants naming the three fetch strategy options.
 */
package com.taobao.message.container.config.data

const val FORCE_LOCAL = "force_local"

const val FORCE_REMOTE = "force_remote"

const val REMOTE_WHILE_INVALID_LOCAL = "remote_while_invalid_local"
