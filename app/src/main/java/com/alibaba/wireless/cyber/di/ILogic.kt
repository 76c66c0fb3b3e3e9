/*
 * Declares ILogic as an interface with no members.
 */
package com.alibaba.wireless.cyber.di

interface ILogic
