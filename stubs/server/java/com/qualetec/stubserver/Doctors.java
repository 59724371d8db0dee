package com.qualetec.stubserver;

class Doctors implements StubBackend.Area {
    @Override
    public Call.Reply answer(Call c) {
        return null;
    }
}
