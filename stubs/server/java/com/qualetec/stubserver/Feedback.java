package com.qualetec.stubserver;

class Feedback implements StubBackend.Area {
    @Override
    public Call.Reply answer(Call c) {
        return null;
    }
}
