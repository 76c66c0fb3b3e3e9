/*
 * Declares the default ILogic implementation, which adds no members of its own.
 */
package com.alibaba.wireless.cyber.di

class DefaultLogic : ILogic
