package api.factory;

import java.util.List;

import api.factory.h_2;

import k9.d0_2;

import v6.g_2;

import v7.a_2;
import v7.b_2;

/**
 * Builds a ComponentFactory from a type, parameters, result type and data.
 */
public interface ComponentFactory extends b_2 {
    public abstract ComponentFactory create(d0_2 type, List<h_2> parameters, d0_2 resultType, g_2<a_2.a_3<?>, ?> data);
}
