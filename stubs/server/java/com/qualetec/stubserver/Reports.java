package com.qualetec.stubserver;

class Reports implements StubBackend.Area {
    @Override
    public Call.Reply answer(Call c) {
        return null;
    }
}
