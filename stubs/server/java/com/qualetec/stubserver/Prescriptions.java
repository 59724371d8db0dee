package com.qualetec.stubserver;

class Prescriptions implements StubBackend.Area {
    @Override
    public Call.Reply answer(Call c) {
        return null;
    }
}
