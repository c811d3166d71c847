/*
 * Enumerates the HTTP status codes the app handles, each entry built from its numeric code, with
 * Unknown constructed from 0.
 */
package com.drasalor.sunnyside.domain

/**
 * Supported core HttpStatus codes
 */

enum class HttpStatus(code: Int) {
    OK(200),
    NonAuthoritativeInformation(203),
    NotModified(304),
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    UnprocessableEntity(422),
    TooManyRequests(429),
    ClientClosedRequest(499),
    InternalServerError(500),
    BadGateway(502),
    ServiceUnavailable(503),
    GatewayTimeout(504),
    Unknown(0);

    companion object
}
