package com.alibaba.wireless.homebase.service;

/**
 * Base of the home services that need nothing when another service registers: the service center
 * lookups of AbstractHomeService, and an onRegisterService that does nothing.
 */
public abstract class HomeServiceBase extends AbstractHomeService implements IHomeService {

    @Override
    public void onRegisterService(IHomeService iHomeService) {
    }
}
