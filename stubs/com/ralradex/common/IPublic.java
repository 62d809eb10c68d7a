// Stand-in for the JodoPlay login and pay SDK, a sign-in and billing service that is not rebuilt.
package com.ralradex.common;

public interface IPublic {
}
