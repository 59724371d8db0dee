package com.qualetec.stubserver;

class Appointments implements StubBackend.Area {
    @Override
    public Call.Reply answer(Call c) {
        return null;
    }
}
