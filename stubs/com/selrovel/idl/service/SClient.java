// Stand-in for the LWP (long-link IM protocol) SDK interface SClient: marks a service interface whose methods are remote calls over the link (ServiceFactory makes its caller).
package com.selrovel.idl.service;

public interface SClient {
}
