package com.obmeren.apsession.volly;

import java.io.Serializable;

/**
 * Base class of GetAllEventResponse; it adds no fields of its own.
 */
public class ResponseStatus implements Serializable {
}
