package com.qualetec.stubserver;

class Wallet implements StubBackend.Area {
    @Override
    public Call.Reply answer(Call c) {
        return null;
    }
}
