package bridge

import com.alibaba.wireless.guess.cyberv2.factory.RecServiceFactory

/**
 * The bridge from a recommend service core to its services: the factory that creates each service for
 * that core (RecServiceFactory, under the name the core uses).
 */
typealias CoreBridge = RecServiceFactory
