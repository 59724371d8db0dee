package com.qualetec.stubserver;

class Blog implements StubBackend.Area {
    @Override
    public Call.Reply answer(Call c) {
        return null;
    }
}
